/*
 * Runnable that reads the raw template resource and stores it as a UTF-8 string in the static
 * CBlock.contentString.
 */
package cn.galvizo.ui;

import cn.galvizo.pad.main.R;

import java.io.IOException;
import java.io.InputStream;

final class TemplateLoadTask implements Runnable {
    final CBlock block;

    TemplateLoadTask(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void run() {
        InputStream in = this.block.getResources().openRawResource(R.raw.template);
        try {
            // The buffer is sized from available() and filled by one read call; on an IOException,
            // contentString keeps its previous value.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            CBlock.contentString = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
