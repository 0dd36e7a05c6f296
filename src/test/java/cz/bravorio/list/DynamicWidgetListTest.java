/*
 * Drives DynamicWidgetListAdapter with widget classes registered in a MapperContext. Rows are
 * built from the model by position, each registered class gets its own view type, and a row passed
 * back as convertView is reused and rebound to the new item, so every visual property set for one
 * item must be reset for the next. The second test checks that rebinding an EventWidget row to an
 * item with an empty thumbnail URL keeps the loading placeholder instead of the image loaded for
 * the earlier item.
 */
package cz.bravorio.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.bravorio.R;
import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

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

        // Four items but three view types: one per registered class, and the two ParagraphWidgets
        // share theirs.
        assertEquals(3, adapter.getViewTypeCount());
        View caption = adapter.getView(0, null, null);
        assertEquals("Program", ((TextView) caption.findViewById(R.id.txtCaption)).getText().toString());
        // The row's tag is a ViewHolder whose id is the first constructor argument of the widget
        // bound to it, here 1.
        assertEquals(1, ((ViewHolder) caption.getTag()).id);

        View paragraph = adapter.getView(1, null, null);
        TextView text = (TextView) paragraph.findViewById(R.id.txtParagraph);
        // The third ParagraphWidget argument true shows as a bold typeface. Position 3 passes
        // false, and the check after the rebind expects Typeface.DEFAULT, so bold must not stick
        // from the earlier bind.
        assertSame(Typeface.DEFAULT_BOLD, text.getTypeface());
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(3));
        // Positions 1 and 3 share a view type, so the view of position 1 handed in as convertView
        // comes back unchanged. The text, typeface and tag checked next therefore come from
        // rebinding it.
        assertSame(paragraph, adapter.getView(3, paragraph, null));
        assertEquals("Plain", text.getText().toString());
        assertSame(Typeface.DEFAULT, text.getTypeface());
        assertEquals(4, ((ViewHolder) paragraph.getTag()).id);

        // The HTML widget shows its text in the same txtParagraph view. The anchor appears as its
        // text "See web", the href is kept as a URLSpan, and LinkMovementMethod makes the link
        // respond to touches.
        TextView notice = (TextView) adapter.getView(2, null, null).findViewById(R.id.txtParagraph);
        assertEquals("See web", notice.getText().toString());
        URLSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), URLSpan.class);
        assertEquals("http://example.com/", links[0].getURL());
        assertTrue(notice.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void recycledEventRowWithoutThumbnailDropsThePreviousOne() {
        MapperContext mapperContext = new MapperContext();
        mapperContext.register(EventWidget.class);
        mapperContext.setParameter(MapperContext.PARAM_IMAGE_WIDTH, 80);
        mapperContext.setParameter(MapperContext.PARAM_IMAGE_HEIGHT, 60);
        DynamicWidgetListAdapter adapter = new DynamicWidgetListAdapter(RuntimeEnvironment.getApplication(), mapperContext);
        DynamicWidgetListModel model = new DynamicWidgetListModel();
        // The first event's thumbnail is a real file URI, so its load can complete. The second has
        // an empty thumbnail URL.
        model.add(new EventWidget(1, new File("stubs/apiserver/data/castle.png").toURI().toString(), "Castle tour", "Castle", ""));
        model.add(new EventWidget(2, "", "Jazz evening", "Square", ""));
        adapter.setModel(model);

        View row = adapter.getView(0, null, null);
        // The row is rebound to the second event right away, before the first event's load can
        // finish.
        assertSame(row, adapter.getView(1, row, null));
        // time for the castle's load to end, had it gone on
        for (int i = 0; i < 50; i++) {
            // Fifty passes give about 1 s of real time (50 × 20 ms) for background work and 5 s of
            // main-looper time (50 × 100 ms) for callbacks posted to the main thread.
            LockSupport.parkNanos(20000000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
        // The reused row must still show the placeholder_loading resource; the castle image must
        // not land in it.
        assertEquals(R.drawable.placeholder_loading, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
    }
}
