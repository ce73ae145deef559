package easing

/** The app's easing curves, picked by kind (1: ease in and out). */
typealias EaseInterpolator = animation.EaseInterpolator
