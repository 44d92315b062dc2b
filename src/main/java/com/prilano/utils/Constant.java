/*
 * Declares no members, so implementing it adds nothing to a class.
 */
package com.prilano.utils;

public interface Constant {
}
