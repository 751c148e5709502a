/*
 * An empty abstract class that declares no fields, methods or behavior of its own.
 */
package com.torridex.effectsvideo.filter;

public abstract class FilterBase {
}
