package com.beldavel.LLActivity.util;

import android.content.Intent;

public class LLInterfaces {

    /**
     * Receives the lifecycle events LLActivity forwards to its handlers.
     */
    public interface ILLActivityListener {
        /**
         * Returning true ends LLActivity's onActivityResult chain, except for request code 5000.
         */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);

        void onPause();

        void onResume();

        void onStop();

        void onDestroy();
    }
}
