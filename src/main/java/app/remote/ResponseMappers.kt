/*
 * Re-exposes two of QuestionMapper's mappers as static Java fields that hold the same instances.
 */
package app.remote

import app.account.QuestionMapper

/** The response mappers the request lambdas use, shared with QuestionMapper. */
object ResponseMappers {
    @JvmField val REFERRAL_INFO = QuestionMapper.REFERRAL_INFO
    @JvmField val LEVEL_UP_ENABLED = QuestionMapper.LEVEL_UP_ENABLED
}
