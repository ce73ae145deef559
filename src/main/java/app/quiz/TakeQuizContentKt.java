/*
 * Puts the quiz fragment's question page inside a compose view. setQuizContent installs a lambda
 * that calls TakeQuizContent with the composer and flags that Compose supplies. TakeQuizContent
 * then embeds the page through AndroidView, whose factory builds a QuestionPageView from the
 * view-state stream and the fragment.
 */
package app.quiz;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import com.cyriro.android.takequiz.QuestionPageView;
import com.cyriro.android.takequiz.TakeQuizFragment;

import io.reactivex.rxjava3.core.Observable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The quiz's pages inside the screen's compose view, in compiler-output form (the build has no
 * Compose compiler): the composable takes its composer and change flags as the last arguments.
 */
public final class TakeQuizContentKt {
    /**
     * Private, because the class only holds static functions.
     */
    private TakeQuizContentKt() {
    }

    /** Sets [TakeQuizContent] as the content of [view]. */
    public static void setQuizContent(ComposeView view, Observable<Object> viewState, TakeQuizFragment fragment) {
        // The composer and the changed flags are passed on as received.
        view.setContent((Function2<Composer, Integer, Unit>) (composer, changed) -> {
            TakeQuizContent(viewState, fragment, composer, changed);
            return Unit.INSTANCE;
        });
    }

    /** The current question's page, following [viewState]: an AndroidView of QuestionPageView. */
    public static void TakeQuizContent(Observable<Object> viewState, TakeQuizFragment fragment, Composer composer, int changed) {
        Function1<Context, QuestionPageView> factory = context -> new QuestionPageView(context, viewState, fragment);
        // Modifier and update take their defaults (mask bits 1 and 2).
        AndroidView_androidKt.AndroidView(factory, null, null, composer, 0, 6);
    }
}
