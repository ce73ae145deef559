/*
 * Error variant of the forgot-password email state, carrying a message.
 */
package app.updatepassword

data class ErrorMessage(val message: String) : SendForgotPasswordEmailState() {

    override fun toString(): String = "Error(message=$message)"
}
