package cn.galvizo.ui;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    ExitDialogListener(CBlock block) {
        this.block = block;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        block.getActivity().exitApplication();
    }
    final CBlock block;
}
