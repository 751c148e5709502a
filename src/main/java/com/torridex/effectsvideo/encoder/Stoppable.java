/*
 * Lets a producer loop ask whether its source is still running.
 */
package com.torridex.effectsvideo.encoder;

public interface Stoppable {
    boolean isActive();
}
