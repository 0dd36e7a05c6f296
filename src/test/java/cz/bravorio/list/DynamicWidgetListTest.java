package cz.bravorio.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import cz.bravorio.R;
import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicWidgetListTest {

    @Test
    public void adapterBindsRowsAndRebindsRecycledOnes() {
        MapperContext mapperContext = new MapperContext();
        mapperContext.register(CaptionWidget.class);
        mapperContext.register(ParagraphWidget.class);
        mapperContext.register(NoticeHtmlWidget.class);
        DynamicWidgetListAdapter adapter = new DynamicWidgetListAdapter(RuntimeEnvironment.getApplication(), mapperContext);
        DynamicWidgetListModel model = new DynamicWidgetListModel();
        model.add(new CaptionWidget(1, "Program"));
        model.add(new ParagraphWidget(2, "Open air", true));
        model.add(new NoticeHtmlWidget(3, "See <a href=\"http://example.com/\">web</a>"));
        model.add(new ParagraphWidget(4, "Plain", false));
        adapter.setModel(model);

        assertEquals(3, adapter.getViewTypeCount());
        View caption = adapter.getView(0, null, null);
        assertEquals("Program", ((TextView) caption.findViewById(R.id.txtCaption)).getText().toString());
        assertEquals(1, ((ViewHolder) caption.getTag()).id);

        View paragraph = adapter.getView(1, null, null);
        TextView text = (TextView) paragraph.findViewById(R.id.txtParagraph);
        assertSame(Typeface.DEFAULT_BOLD, text.getTypeface());
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(3));
        assertSame(paragraph, adapter.getView(3, paragraph, null));
        assertEquals("Plain", text.getText().toString());
        assertSame(Typeface.DEFAULT, text.getTypeface());
        assertEquals(4, ((ViewHolder) paragraph.getTag()).id);

        TextView notice = (TextView) adapter.getView(2, null, null).findViewById(R.id.txtParagraph);
        assertEquals("See web", notice.getText().toString());
        URLSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), URLSpan.class);
        assertEquals("http://example.com/", links[0].getURL());
        assertTrue(notice.getMovementMethod() instanceof LinkMovementMethod);
    }
}
