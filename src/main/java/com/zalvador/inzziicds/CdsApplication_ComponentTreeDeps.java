/*
 * Empty final class with no members, fields, state or behavior.
 */
package com.zalvador.inzziicds;

public final class CdsApplication_ComponentTreeDeps {}
