/*
 * Watches the code input box and starts a search once the text looks like a complete code, sharing
 * the static presetText and the owner's isSaving flag with the touch and confirm listeners. A
 * length-4 entry that passes AppConfig.isAlpha searches whenever it appears, while a six-digit
 * entry searches only if isSaving is set, as EditTouchListener does on each touch.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.AppConfig;

/**
 * 代码输入监听器。
 * 监听输入框的文本变化，输入长度为 4 且是短代码、或长度为 6 且为数字并处于 isSaving 状态时，
 * 隐藏输入法并调用 validateAndSearch()，随后清除 isSaving 标志。
 */
final class CodeInputWatcher implements TextWatcher {
    final CBlockAddZXG owner;

    CodeInputWatcher(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // presetText mirrors every edit, including lengths that trigger nothing.
        CBlockAddZXG.presetText = s.toString();
        if (s.toString() != null && s.toString().length() == 4) {
            if (AppConfig.isAlpha(s.toString())) {
                owner.HideYmEditInput();
                owner.validateAndSearch();
            }
            if (owner.isSaving)
                owner.isSaving = false;
        } else if (s.toString() != null && s.toString().length() == 6) {
            if (AppConfig.isDigits(s.toString()) && owner.isSaving) {
                owner.HideYmEditInput();
                owner.validateAndSearch();
            }
            if (owner.isSaving)
                owner.isSaving = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
