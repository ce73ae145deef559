package app.updatepassword

// Action that shows an error alert with the given message.
data class ShowErrorAlert(val message: String) : Action()
