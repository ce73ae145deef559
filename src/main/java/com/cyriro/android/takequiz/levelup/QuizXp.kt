package com.cyriro.android.takequiz.levelup

import com.cyriro.android.api.common.Quiz

/** The experience a Level-Up quiz earns: one point per correct answer. */
val Quiz.xp: Int get() = correctCount
