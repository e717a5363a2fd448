package li.etc.c.p

/**
 * The native crypto library's other name: the callers of NativeCrypto reach T.
 */
typealias NativeCrypto = T
