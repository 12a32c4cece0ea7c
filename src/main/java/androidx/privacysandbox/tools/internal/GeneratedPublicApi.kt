package androidx.privacysandbox.tools.internal

/**
 * Marks a generated type as part of the public API.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class GeneratedPublicApi
