/*
 * Declares the callback the bridge calls back through, with one OnCallback overload per argument
 * shape. The caller's argument types pick the overload at compile time. A dynamic proxy, as the
 * tests build it, receives every overload through one handler, with the arguments in declaration
 * order.
 */
package com.beldavel.LLActivity;

/**
 * Callback the game hands in to the bridge calls. BeldaVelCallbackProxy forwards each overload to
 * it.
 */
public interface ILLLibSetCallback {
    /**
     * A proxy handler gets null args for this no-argument overload, which the test recorder stores
     * as an empty list.
     */
    void OnCallback();
    void OnCallback(String currentLocation);
    void OnCallback(String currentLocation, boolean isCompleteLocation);
    void OnCallback(String currentLocation, int value);
    void OnCallback(String currentLocation, String filePath);
    void OnCallback(String currentLocation, String fileName, int fileSize);
    void OnCallback(String currentLocation, String value, int value2, int value3);
    void OnCallback(String currentLocation, String value, boolean value2, boolean value3);
    void OnCallback(boolean callSuccess);
    void OnCallback(int userId);
    void OnCallback(int userId, boolean isActive);
    void OnCallback(String[] messages);
    void OnCallback(int groupId, String senderUserId, String message);
    void OnCallback(int groupId, String message);
    void OnCallback(int groupId, int value, String message);
    void OnCallback(int groupId, int value, String message, String filePath);
    void OnCallback(int groupId, int value, int value2, String message);
    void OnCallback(int groupId, int value, int value2, String message, String filePath);
}
