package app.quiz.setup;

/**
 * Abstract subtype of RalroTecResult that adds no members.
 */
public abstract class RalroTecResultBase extends RalroTecResult {}
