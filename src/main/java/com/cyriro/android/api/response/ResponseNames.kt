/*
 * Read-only extension properties that expose each response's "result" list under a plainer name;
 * each getter returns that same list, with no copying or filtering.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Subscription

// The lists these responses keep under "result", under the names their readers use.

val FetchQuizQuestionsResponse.questions: List<Question> get() = result

val FetchMockExamQuestionsResponse.questions: List<Question> get() = result

val GetSubscriptionsResponse.subscriptions: List<Subscription> get() = result
