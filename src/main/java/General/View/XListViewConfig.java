/*
 * Mutable settings shared by the list's header and footer: the context to inflate with, colours,
 * font sizes and layout resources. Its defaults match the fallbacks XListView uses for its styled
 * attributes.
 */
package General.View;

import android.content.Context;
import android.graphics.Color;

import app.general.lib.R;

public class XListViewConfig {
    /**
     * Must be set before a header or footer is constructed, since both inflate their layouts with
     * getContext().
     */
    public Context context;

    public Context getContext() {
        return context;
    }

    /**
     * the backgroud color of footer
     */
    public int footerBgColor = Color.WHITE;
    /**
     * Font sizes are pixel values; the header applies them with COMPLEX_UNIT_PX.
     */
    public int footerFontSize = 16;
    public int footerFontColor = 0xff6e6e6e;
    public int headerBgColor = Color.WHITE;
    public int headerFontSize = 16;
    public int headerFontColor = 0xff6e6e6e;
    public int headerLayoutRes = R.layout.view_xlistview_header;
    public int footerLayoutRes = R.layout.view_xlistview_footer;
}
