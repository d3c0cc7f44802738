/*
 * Gives the lifecycle listener interface a top-level name and adds no members.
 */
package com.beldavel.LLActivity.util;

public interface ActivityListener extends LLInterfaces.ILLActivityListener {
}
