package includes

/** The quiz layout's included card with its button, under the name the take-quiz screen uses. */
typealias CardButtonBinding = app.quiz.ErrorCardBinding
