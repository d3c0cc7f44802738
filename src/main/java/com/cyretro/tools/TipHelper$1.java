/*
 * Click listener holding the TipHelper and TipDialog passed to its constructor; its onClick body
 * is native, and class initialization runs Ywyu556.xj238i10classes2vnHs with 21.
 */
package com.cyretro.tools;

import android.view.View;

import com.duckgame.Ywyu556;

class TipHelper$1 implements View.OnClickListener {
    final TipHelper this$0;
    final TipDialog val$dialog;

    static {
        Ywyu556.xj238i10classes2vnHs(21);
    }

    TipHelper$1(final TipHelper this$0, final TipDialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }

    @Override
    public native void onClick(View view);
}
