/*
 * Rebuilds objects from an Android Parcel for thirty different types, with the constructor's tag
 * choosing which type both newArray and createFromParcel produce. The two methods use the same
 * tag-to-type table, and any tag outside 0 to 28 falls through to CommentFrame in both. Tags 0 to
 * 3 read the Play services SafeParcel layout, where a header gives the object's extent and
 * numbered fields may arrive in any order. Tags 4 to 19 read fields in a fixed order that must
 * match the order they were written, often handing nested objects to another type's CREATOR on the
 * same parcel cursor. Tag 17 and tags 20 upward pass the parcel to the type's own Parcel
 * constructor.
 */
package app.parcelable

import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import quiz.QuizSource
import plan.ChoosePlanSource

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

import androidx.media3.extractor.metadata.dvbsi.AppInfoTable
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.flac.PictureFrame
import androidx.media3.extractor.metadata.flac.VorbisComment
import androidx.media3.extractor.metadata.icy.IcyHeaders
import androidx.media3.extractor.metadata.icy.IcyInfo
import androidx.media3.extractor.metadata.id3.ApicFrame
import androidx.media3.extractor.metadata.id3.BinaryFrame
import androidx.media3.extractor.metadata.id3.ChapterFrame
import androidx.media3.extractor.metadata.id3.ChapterTocFrame
import androidx.media3.extractor.metadata.id3.CommentFrame
import androidx.versionedparcelable.ParcelImpl

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.common.internal.zat
import com.google.android.gms.common.internal.zav
import com.google.android.gms.signin.internal.zaa
import com.google.android.gms.signin.internal.zag
import com.google.android.gms.signin.internal.zai
import com.google.android.gms.signin.internal.zak
import com.google.android.material.badge.BadgeState.State
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParsePointer
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.authentication.common.LegacyPurchaseFragmentParams
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams.MissedQuestionsRalroTecParams
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams.WeakestSubjectRalroTecParams

import java.time.LocalDateTime
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale

/**
 * Shared creator for several parcelable types; [tag] selects the type.
 */
class TypedParcelCreator(val tag: Int) : Parcelable.Creator<Any> {

    /**
     * Builds an array of nulls whose element type follows the same tag table as createFromParcel,
     * so a tag gives matching element and array types. A negative size throws
     * NegativeArraySizeException.
     */
    override fun newArray(size: Int): Array<out Any?> =
        when (tag) {
            0 -> arrayOfNulls<zaa>(size)
            1 -> arrayOfNulls<zag>(size)
            2 -> arrayOfNulls<zai>(size)
            3 -> arrayOfNulls<zak>(size)
            4 -> arrayOfNulls<MissedQuestionsRalroTecParams>(size)
            5 -> arrayOfNulls<WeakestSubjectRalroTecParams>(size)
            6 -> arrayOfNulls<Answer>(size)
            7 -> arrayOfNulls<CompositeKey>(size)
            8 -> arrayOfNulls<ExamVersion>(size)
            9 -> arrayOfNulls<LevelUpProgress>(size)
            10 -> arrayOfNulls<ParsePointer>(size)
            11 -> arrayOfNulls<Quiz>(size)
            12 -> arrayOfNulls<Subject>(size)
            13 -> arrayOfNulls<State>(size)
            14 -> arrayOfNulls<FetchLevelUpQuizQuestionsRequest>(size)
            15 -> arrayOfNulls<FetchMockExamQuestionsRequest>(size)
            16 -> arrayOfNulls<LegacyPurchaseFragmentParams>(size)
            17 -> arrayOfNulls<ParcelImpl>(size)
            18 -> arrayOfNulls<ChoosePlanParams>(size)
            19 -> arrayOfNulls<AppInfoTable>(size)
            20 -> arrayOfNulls<EventMessage>(size)
            21 -> arrayOfNulls<PictureFrame>(size)
            22 -> arrayOfNulls<VorbisComment>(size)
            23 -> arrayOfNulls<IcyHeaders>(size)
            24 -> arrayOfNulls<IcyInfo>(size)
            25 -> arrayOfNulls<ApicFrame>(size)
            26 -> arrayOfNulls<BinaryFrame>(size)
            27 -> arrayOfNulls<ChapterFrame>(size)
            28 -> arrayOfNulls<ChapterTocFrame>(size)
            else -> arrayOfNulls<CommentFrame>(size)
        }

    /**
     * Each branch reads from the parcel's current position and moves it forward. A branch must
     * consume exactly what was written for its object, or every later read from the same parcel
     * comes out misaligned.
     */
    override fun createFromParcel(source: Parcel): Any {
        return when (tag) {
            0 -> {
                // Reads the SafeParcel object header and returns the data position where this
                // object's fields end, which bounds the field loop below.
                val end = SafeParcelReader.validateObjectHeader(source)
                // Fields missing from the parcel keep these defaults: version 0, resultCode 0 and
                // a null intent.
                var intent: Intent? = null
                var version = 0
                var resultCode = 0
                while (source.dataPosition() < end) {
                    // Each field header packs a field id and a length; the id picks the branch,
                    // and unknown ids are skipped by length so extra fields do not derail parsing.
                    val header = SafeParcelReader.readHeader(source)
                    when (SafeParcelReader.getFieldId(header)) {
                        1 -> version = SafeParcelReader.readInt(source, header)
                        2 -> resultCode = SafeParcelReader.readInt(source, header)
                        3 -> intent = SafeParcelReader.createParcelable(source, header, Intent.CREATOR)
                        else -> SafeParcelReader.skipUnknownField(source, header)
                    }
                }
                // Throws if the reads did not finish exactly at the end offset from the object
                // header.
                SafeParcelReader.ensureAtEnd(source, end)
                zaa(version, resultCode, intent)
            }
            1 -> {
                val end = SafeParcelReader.validateObjectHeader(source)
                var stringList: ArrayList<String>? = null
                var stringValue: String? = null
                while (source.dataPosition() < end) {
                    val header = SafeParcelReader.readHeader(source)
                    when (SafeParcelReader.getFieldId(header)) {
                        1 -> stringList = SafeParcelReader.createStringList(source, header)
                        2 -> stringValue = SafeParcelReader.createString(source, header)
                        else -> SafeParcelReader.skipUnknownField(source, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(source, end)
                // The constructor takes field 2 before field 1, so argument order here is not the
                // field-id order.
                zag(stringValue, stringList)
            }
            2 -> {
                val end = SafeParcelReader.validateObjectHeader(source)
                var payload: zat? = null
                var version = 0
                while (source.dataPosition() < end) {
                    val header = SafeParcelReader.readHeader(source)
                    when (SafeParcelReader.getFieldId(header)) {
                        1 -> version = SafeParcelReader.readInt(source, header)
                        2 -> payload = SafeParcelReader.createParcelable(source, header, zat.CREATOR)
                        else -> SafeParcelReader.skipUnknownField(source, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(source, end)
                // A zat payload is built by its own CREATOR only when field 2 is present;
                // otherwise null is passed.
                zai(version, payload)
            }
            3 -> {
                val end = SafeParcelReader.validateObjectHeader(source)
                var connectionResult: ConnectionResult? = null
                var version = 0
                var payload: zav? = null
                while (source.dataPosition() < end) {
                    val header = SafeParcelReader.readHeader(source)
                    when (SafeParcelReader.getFieldId(header)) {
                        1 -> version = SafeParcelReader.readInt(source, header)
                        2 -> connectionResult =
                            SafeParcelReader.createParcelable(source, header, ConnectionResult.CREATOR)
                        3 -> payload = SafeParcelReader.createParcelable(source, header, zav.CREATOR)
                        else -> SafeParcelReader.skipUnknownField(source, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(source, end)
                // Either parcelable field may be absent, in which case null goes to the
                // constructor alongside the version.
                zak(version, connectionResult, payload)
            }
            // A boolean travels as an int, and any nonzero value counts as true: 1 and -1 both
            // give true, while only 0 gives false.
            4 -> MissedQuestionsRalroTecParams(source.readInt(), source.readInt() != 0)
            // SubjectScore's creator reads its own fields first from the same parcel, so its
            // layout must come before the int and the flag.
            5 -> WeakestSubjectRalroTecParams(
                SubjectScore.CREATOR.createFromParcel(source),
                source.readInt(),
                source.readInt() != 0
            )
            6 -> {
                val flag = source.readInt() != 0
                val count = source.readInt()
                // A negative count makes the LinkedHashSet constructor throw
                // IllegalArgumentException before any string is read.
                val values = LinkedHashSet<String?>(count)
                repeat(count) {
                    // The set keeps insertion order and drops repeats. For example, a count of 3
                    // with "a", "b", "a" yields a two-element set, although all three strings are
                    // still consumed.
                    values.add(source.readString())
                }
                val text = source.readString()
                Answer(flag, values, text)
            }
            // The ExamVersion is written inline with no presence flag, so it is always rebuilt
            // here and never null.
            7 -> CompositeKey(source.readString(), ExamVersion.CREATOR.createFromParcel(source))
            // Reads three ints, passed to the constructor in the same order they were read.
            8 -> ExamVersion(source.readInt(), source.readInt(), source.readInt())
            9 -> LevelUpProgress(
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt()
            )
            10 -> ParsePointer(source.readString(), source.readString(), source.readString())
            11 -> {
                val id = source.readString()
                // Uses Quiz's class loader to resolve the ParseDate class named in the parcel. A
                // null written here comes back as null.
                val date = source.readParcelable<ParseDate>(Quiz::class.java.classLoader)
                // Nullable enums use a leading int presence flag, where 0 means null. Otherwise
                // the enum name follows, and valueOf throws IllegalArgumentException for a name
                // that matches no constant.
                val mode = if (source.readInt() == 0) null else QuizMode.valueOf(source.readString()!!)
                val label = source.readString()
                // Unlike mode, displayMode has no presence flag, so a null name throws at the !!
                // step.
                val displayMode = QuizDisplayMode.valueOf(source.readString()!!)
                val correctCount = source.readInt()
                val incorrectCount = source.readInt()
                val duration = source.readLong()
                val answerCount = source.readInt()
                // Answers are count-prefixed and rebuilt one by one by Answer's creator, in the
                // layout that tag 6 reads.
                val answers = ArrayList<Answer>(answerCount)
                repeat(answerCount) {
                    answers.add(Answer.CREATOR.createFromParcel(source))
                }
                val pointer = if (source.readInt() == 0) null else ParsePointer.CREATOR.createFromParcel(source)
                // The cast is to a nullable type, so a null serializable stays null. Any object
                // that is not a LocalDateTime throws ClassCastException.
                val endTime = source.readSerializable() as LocalDateTime?
                val questionSerials = source.createStringArrayList()
                val currentQuestionIndex = source.readInt()
                val scope = QuizScope.valueOf(source.readString()!!)
                val questionSource = if (source.readInt() == 0) null else QuizSource.valueOf(source.readString()!!)
                val timeLimitMinutes = source.readInt()
                val subjectIds = source.createStringArrayList()
                val mapSize = source.readInt()
                // Builds a map from string keys to string sets, keeping key order. A key written
                // twice keeps only the later set; for example, two entries under "q1" leave one
                // map entry.
                val selections = LinkedHashMap<String?, LinkedHashSet<String?>>(mapSize)
                repeat(mapSize) {
                    val key = source.readString()
                    val setSize = source.readInt()
                    val entries = LinkedHashSet<String?>(setSize)
                    repeat(setSize) {
                        entries.add(source.readString())
                    }
                    selections[key] = entries
                }
                // Three flags follow in fixed order, each true on any nonzero int.
                val isSubmitted = source.readInt() != 0
                val halfwayPromptShown = source.readInt() != 0
                val isPaid = source.readInt() != 0
                // The version, the progress object and questionSource each use the same
                // 0-means-null presence int before their data.
                val version = if (source.readInt() == 0) null else ExamVersion.CREATOR.createFromParcel(source)
                val secondText = source.readString()
                val thirdText = source.readString()
                val progress = if (source.readInt() == 0) null else LevelUpProgress.CREATOR.createFromParcel(source)
                val levelUpOldLevelNumber = source.readInt()
                // The constructor arguments follow the read order, so adding or moving a field
                // needs the same change on the writing side.
                Quiz(
                    id, date, mode, label, displayMode, correctCount, incorrectCount, duration, answers, pointer,
                    endTime, questionSerials, currentQuestionIndex, scope, questionSource, timeLimitMinutes, subjectIds, selections,
                    isSubmitted, halfwayPromptShown, isPaid, version, secondText, thirdText, progress, levelUpOldLevelNumber
                )
            }
            // Reads two strings, then an int flag where any nonzero value counts as true.
            12 -> Subject(source.readString(), source.readString(), source.readInt() != 0)
            13 -> {
                // Starts from a fresh State and fills its fields straight from the parcel. The
                // assignments follow the order in which the values were written, not the order of
                // the field names.
                val state = State(0)
                state.G = 255
                state.I = -2
                state.J = -2
                state.K = -2
                state.R = true
                state.y = source.readInt()
                // Nullable ints travel as Serializable so that null survives the round trip. A
                // value of another type throws ClassCastException at the cast.
                state.z = source.readSerializable() as Int?
                state.A = source.readSerializable() as Int?
                state.B = source.readSerializable() as Int?
                state.C = source.readSerializable() as Int?
                state.D = source.readSerializable() as Int?
                state.E = source.readSerializable() as Int?
                state.F = source.readSerializable() as Int?
                state.G = source.readInt()
                state.H = source.readString()
                state.I = source.readInt()
                state.J = source.readInt()
                state.K = source.readInt()
                state.M = source.readString()
                state.N = source.readString()
                state.O = source.readInt()
                // Another run of nullable values follows; a0 sits between X and Y in the parcel,
                // so the reads must stay in this exact sequence.
                state.Q = source.readSerializable() as Int?
                state.S = source.readSerializable() as Int?
                state.T = source.readSerializable() as Int?
                state.U = source.readSerializable() as Int?
                state.V = source.readSerializable() as Int?
                state.W = source.readSerializable() as Int?
                state.X = source.readSerializable() as Int?
                state.a0 = source.readSerializable() as Int?
                state.Y = source.readSerializable() as Int?
                state.Z = source.readSerializable() as Int?
                state.R = source.readSerializable() as Boolean?
                state.L = source.readSerializable() as Locale?
                state.b0 = source.readSerializable() as Boolean?
                state
            }
            // Reads four strings with an int in fourth place, then a final int flag where nonzero
            // means true.
            14 -> FetchLevelUpQuizQuestionsRequest(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readInt() != 0
            )
            15 -> FetchMockExamQuestionsRequest(source.readString(), source.readInt() != 0)
            // createStringArrayList returns null when a negative count was written, so the list
            // argument may be null. Otherwise each element is read in order.
            16 -> LegacyPurchaseFragmentParams(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.createStringArrayList(),
                source.readInt()
            )
            // ParcelImpl reads its own contents from the parcel in its constructor.
            17 -> ParcelImpl(source)
            // ExamData is inline with no presence flag. The ChoosePlanSource is flagged, and the
            // two booleans follow it.
            18 -> ChoosePlanParams(
                ExamData.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else ChoosePlanSource.valueOf(source.readString()!!),
                source.readInt() != 0,
                source.readInt() != 0
            )
            19 -> {
                // The text comes first in the parcel even though the constructor takes the control
                // code first. A null string throws at the !! step.
                val text = source.readString()!!
                val controlCode = source.readInt()
                AppInfoTable(controlCode, text)
            }
            // From here on each media metadata entry parses its own fields through its Parcel
            // constructor.
            20 -> EventMessage(source)
            21 -> PictureFrame(source)
            22 -> VorbisComment(source)
            23 -> IcyHeaders(source)
            24 -> IcyInfo(source)
            25 -> ApicFrame(source)
            26 -> BinaryFrame(source)
            27 -> ChapterFrame(source)
            28 -> ChapterTocFrame(source)
            else -> CommentFrame(source)
        }
    }
}
