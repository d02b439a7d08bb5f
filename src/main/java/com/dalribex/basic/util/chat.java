/*
 * Declares an empty public class named chat with no members.
 */
package com.dalribex.basic.util;

public class chat {
}
