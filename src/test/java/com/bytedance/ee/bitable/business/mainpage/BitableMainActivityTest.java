/*
 * Builds a two-table base as protobuf and stores it on the local bitable server under the token
 * the docs server issued. Each test then opens it from a chat link and drives the grid, record
 * card, field setup, filter, sort, view menu or more sheet under Robolectric. Tests check both the
 * screen, read by walking shown views, and the base as the server now stores it, read back through
 * stored(). Screens the page starts are opened by openNext after a parcel round trip of their
 * intent. Other tests open bases the user may not read, or that the server lacks, and check the
 * exception screen.
 */
package com.bytedance.ee.bitable.business.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.list.DocsHome;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.bitableview.cell.RichTextCell;
import com.bytedance.ee.bitable.business.bitableview.grid.GridRecordItemView;
import com.bytedance.ee.bitable.business.fieldsetup.FieldSetupActivity;
import com.bytedance.ee.bitable.business.fieldsetup.FieldNameEditView;
import com.bytedance.ee.bitable.business.fieldsetup.FieldSetupTypeSelectorView;
import com.bytedance.ee.bitable.business.filter.FilterActivity;
import com.bytedance.ee.bitable.business.mainpage.more.BitableMoreActivity;
import com.bytedance.ee.bitable.business.recordcard.RecordCardActivity;
import com.bytedance.ee.bitable.business.sort.SortActivity;
import com.bytedance.ee.bitable.business.viewsetting.ViewSettingActivity;
import com.bytedance.ee.bitable.common.widget.contentview.TextEditView;
import com.bytedance.ee.bitable.protobuf.Model;
import com.ss.android.lark.app.OpenedScreens;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localhost.LocalServers;

/**
 * A base of the user's own (two tables: tasks, people) that the docs server stand-in keeps, opened
 * by a signed-in user from its link in a chat: the grid shows the first table's records and the
 * table menu switches to the other; from the page, the record card, a field's setup (its name above
 * the grid), the filter and sort screens and the view menu's new board change the base, which the
 * server keeps; the more menu stars it.
 */
@RunWith(RobolectricTestRunner.class)
public class BitableMainActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();
    /**
     * Token of the base under test, set by openBase or by the permission tests. stored() and the
     * link URLs use it.
     */
    private String token;
    /**
     * The main page once opened; firstColumn and openNext read from it, so a test must set it
     * first.
     */
    private BitableMainActivity page;

    /**
     * A task record whose cells fill the tasks table's fields f1 (text), f2 (number) and f3 (one
     * option id); hours are stored as a double.
     */
    private static Model.Record task(String id, String name, double hours, String state) {
        return Model.Record.newBuilder().setId(id)
                .addCells(Model.Cell.newBuilder().setFieldId("f1").setText(name))
                .addCells(Model.Cell.newBuilder().setFieldId("f2").setNumber(hours))
                .addCells(Model.Cell.newBuilder().setFieldId("f3").setOptionIds(Model.Cell.OptionIds.newBuilder().addIds(state))).build();
    }

    /**
     * Record order r1, r2, r3 is what firstColumn and getRecords(1) rely on. Each table starts
     * with one grid view, so getViews(0) is that view. Two "To do" records and one "Done" give the
     * board's groups "To do 2" and "Done 1".
     */
    private static Model.Base base(String token) {
        Model.Table tasks = Model.Table.newBuilder().setId("t1").setName("Tasks")
                .addFields(Model.Field.newBuilder().setId("f1").setName("Task").setType(Model.Field.FieldType.Text))
                .addFields(Model.Field.newBuilder().setId("f2").setName("Hours").setType(Model.Field.FieldType.Number))
                .addFields(Model.Field.newBuilder().setId("f3").setName("State").setType(Model.Field.FieldType.SingleSelect)
                        .addOptions(Model.SelectOption.newBuilder().setId("o1").setName("To do").setColor(0xFF3370FF))
                        .addOptions(Model.SelectOption.newBuilder().setId("o2").setName("Done").setColor(0xFF2EA121)))
                .addRecords(task("r1", "Order paper", 1, "o1")).addRecords(task("r2", "Fix the printer", 3, "o2"))
                .addRecords(task("r3", "Book a room", 2, "o1"))
                .addViews(Model.View.newBuilder().setId("v1").setName("All").setType(Model.View.ViewType.Grid)).build();
        Model.Table people = Model.Table.newBuilder().setId("t2").setName("People")
                .addFields(Model.Field.newBuilder().setId("p1").setName("Name").setType(Model.Field.FieldType.Text))
                .addRecords(Model.Record.newBuilder().setId("q1").addCells(Model.Cell.newBuilder().setFieldId("p1").setText("Ann")))
                .addRecords(Model.Record.newBuilder().setId("q2").addCells(Model.Cell.newBuilder().setFieldId("p1").setText("Bo")))
                .addViews(Model.View.newBuilder().setId("w1").setName("Everyone").setType(Model.View.ViewType.Grid)).build();
        // The base id is the token, matching the key it is stored under.
        return Model.Base.newBuilder().setId(token).setName("Office").addTables(tasks).addTables(people).build();
    }

    /** The user signs in, has the base "Office" on the docs server and opens its link from a chat; the page. */
    private void openBase() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        // The same token keys the bitable server's entry, so the page finds the base behind the
        // link.
        token = home.put("Office", 8, "root");
        LocalServers.bitable().put(token, base(token));
        home.openMain(screens);
        page = (BitableMainActivity) DocsHome.openLink(screens, "https://files.corp-main.example/bitable/" + token);
        // Three first-column cells mean the Tasks grid has loaded.
        waitFor(() -> firstColumn().size() == 3);
    }

    /**
     * Scans the stored base's tables by id and returns null when none matches. Callers dereference
     * the result, so a missing table fails the test with an exception.
     */
    private Model.Table stored(String tableId) {
        for (Model.Table table : LocalServers.bitable().get(token).getTablesList()) {
            if (table.getId().equals(tableId)) {
                return table;
            }
        }
        return null;
    }

    /**
     * Polls up to 600 times. Each round advances the main looper by 20 ms and sleeps 30 ms so
     * background work can finish, which is at most 12 s of looper time and 18 s of real sleep. The
     * failure message lists the paths the docs server was asked for.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertTrue(String.valueOf(LocalServers.docs().asked), condition.getAsBoolean());
    }

    /**
     * Depth-first walk that collects, in layout order, each view of the type that is shown.
     * isShown also checks ancestors, so views under a hidden parent are skipped even though the
     * walk still descends into them.
     */
    private static <T extends View> void find(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root) && root.isShown()) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
    }

    /** The shown text view under root with the text, or null. */
    private static TextView text(View root, String text) {
        List<TextView> views = new ArrayList<>();
        find(root, TextView.class, views);
        for (TextView view : views) {
            // The whole text must match, and the first shown view in layout order wins.
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** The view that takes the tap on the text (the text or a row holding it). */
    private static View row(View text) {
        // Climbs from the view itself to the nearest ancestor that has a click listener.
        while (!text.hasOnClickListeners()) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** The texts of the grid's first column, row by row. */
    private List<String> firstColumn() {
        List<String> texts = new ArrayList<>();
        List<GridRecordItemView> rows = new ArrayList<>();
        // Each GridRecordItemView is one grid row and its first RichTextCell is the first column.
        // A row with no cell or no data adds an empty string, so the list still has one entry per
        // row.
        find(page.findViewById(R.id.view_fragment), GridRecordItemView.class, rows);
        for (GridRecordItemView row : rows) {
            List<RichTextCell> cells = new ArrayList<>();
            find(row, RichTextCell.class, cells);
            texts.add(cells.isEmpty() || cells.get(0).getData() == null ? "" : cells.get(0).getData().getPlainText());
        }
        return texts;
    }

    /** Opens the screen the page started last, as Android hands it its intent (extras through a parcel). */
    private Activity openNext(Class<?> screen) throws Exception {
        // Peeking first lets the wait leave the intent in place; getNextStartedActivity then
        // removes it, so each call takes one started screen.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Writing the intent to a Parcel and reading it back sends the extras through parceling as
        // on a device. The class loader is then set so the test's classes can read them.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(getClass().getClassLoader());
        return screens.open(received);
    }

    /** The screen's Done in its title bar. */
    private static void done(View title) {
        text(title, title.getContext().getString(R.string.Bitable_BTModule_Done)).performClick();
    }

    @Test
    public void aBitableLinkShowsTheGridAndTheTableMenuSwitchesToTheOtherTable() throws Exception {
        openBase();
        // The first column lists the Tasks records in stored order.
        assertEquals("[Order paper, Fix the printer, Book a room]", firstColumn().toString());

        List<NavBarCustomTitleView> title = new ArrayList<>();
        find(page.findViewById(R.id.main_title_bar), NavBarCustomTitleView.class, title);
        // The custom title view opens the table menu.
        title.get(0).performClick();
        waitFor(() -> text(page.findViewById(R.id.top_table_menu_list), "People") != null);
        row(text(page.findViewById(R.id.top_table_menu_list), "People")).performClick();
        // Switching tables replaces the first column with the People names in stored order.
        waitFor(() -> firstColumn().equals(java.util.Arrays.asList("Ann", "Bo")));
    }

    @Test
    public void aRecordEditedOnItsCardIsKeptByTheServerAndShownInTheGrid() throws Exception {
        openBase();
        List<GridRecordItemView> rows = new ArrayList<>();
        find(page.findViewById(R.id.view_fragment), GridRecordItemView.class, rows);
        List<RichTextCell> cells = new ArrayList<>();
        // rows.get(1) is the second grid row, record r2 "Fix the printer"; tapping its first cell
        // opens the record card.
        find(rows.get(1), RichTextCell.class, cells);
        cells.get(0).performClick();
        View card = openNext(RecordCardActivity.class).findViewById(R.id.cardViewPager);
        waitFor(() -> textEdit(card, "Fix the printer") != null);

        TextEditView task = textEdit(card, "Fix the printer");
        task.requestFocus();
        task.setText("Fix the scanner");
        // The DONE editor action commits the edit. The server's r2 first cell must then hold the
        // new text, and the grid must show it.
        task.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "Fix the scanner".equals(stored("t1").getRecords(1).getCells(0).getText()));
        waitFor(() -> firstColumn().contains("Fix the scanner"));
    }

    /** The shown text editor under root with the text, or null. */
    private static TextEditView textEdit(View root, String text) {
        List<TextEditView> edits = new ArrayList<>();
        find(root, TextEditView.class, edits);
        // Only editors whose text matches exactly remain.
        edits.removeIf(edit -> !text.equals(edit.getText().toString()));
        return edits.isEmpty() ? null : edits.get(0);
    }

    @Test
    public void aFieldRenamedOnItsSetupIsKeptByTheServer() throws Exception {
        openBase();
        // The field name Task sits above the grid; tapping it opens that field's setup.
        text(page.findViewById(R.id.view_fragment), "Task").performClick();
        View setup = openNext(FieldSetupActivity.class).getWindow().getDecorView();
        waitFor(() -> text(setup, "Task") instanceof FieldNameEditView);
        FieldNameEditView name = (FieldNameEditView) text(setup, "Task");
        name.requestFocus();
        name.setText("Job");
        // The name edit is confirmed first and Done then saves the setup. The server's first field
        // of t1 must take the new name, and the header must follow.
        setup.findViewById(R.id.fieldsetup_edit_confirm).performClick();
        done(setup.findViewById(R.id.field_setup_title));
        waitFor(() -> "Job".equals(stored("t1").getFields(0).getName()));
        waitFor(() -> text(page.findViewById(R.id.view_fragment), "Job") != null);
    }

    @Test
    public void aNumberFieldsSetupOffersThePagesPrecisions() throws Exception {
        openBase();
        text(page.findViewById(R.id.view_fragment), "Hours").performClick();
        View setup = openNext(FieldSetupActivity.class).getWindow().getDecorView();
        // a field without a precision gets the page's second one (one decimal place)
        waitFor(() -> text(setup, "1.0") != null);
    }

    @Test
    public void aFilterSetOnTheFilterScreenNarrowsTheGrid() throws Exception {
        openBase();
        page.findViewById(R.id.btn_open_filter).performClick();
        Activity filter = openNext(FilterActivity.class);
        // Adding a condition yields one value editor once its row is bound. values is cleared on
        // each poll because find only appends.
        filter.findViewById(R.id.filter_add_item).performClick();
        View conditions = filter.findViewById(R.id.filter_content_recycler);
        List<EditText> values = new ArrayList<>();
        waitFor(() -> {
            values.clear();
            find(conditions, EditText.class, values);
            return values.size() == 1;
        });
        // A new condition: the first field is the value.
        values.get(0).setText("Book a room");
        done(filter.findViewById(R.id.filter_title));
        // Done must store one condition on the Tasks view and leave only the matching record in
        // the grid.
        waitFor(() -> stored("t1").getViews(0).getFilterInfo().getConditionsCount() == 1);
        waitFor(() -> firstColumn().equals(java.util.Collections.singletonList("Book a room")));
    }

    @Test
    public void aSortAddedOnTheSortScreenOrdersTheGrid() throws Exception {
        openBase();
        page.findViewById(R.id.btn_open_sort).performClick();
        View sort = openNext(SortActivity.class).getWindow().getDecorView();
        waitFor(() -> sort.findViewById(R.id.sort_add_item_img) != null);
        // The new sort must be stored on field f1, and the expected grid order is the task names
        // sorted alphabetically.
        sort.findViewById(R.id.sort_add_item_img).performClick();
        waitFor(() -> sort.findViewById(R.id.sort_field_condition) != null);
        done(sort.findViewById(R.id.sort_title));
        waitFor(() -> stored("t1").getViews(0).getSortInfo().getConditionsCount() == 1);
        assertEquals("f1", stored("t1").getViews(0).getSortInfo().getConditions(0).getFieldId());
        waitFor(() -> firstColumn().equals(java.util.Arrays.asList("Book a room", "Fix the printer", "Order paper")));
    }

    @Test
    public void aBoardAddedFromTheViewMenuGroupsTheRecordsAndItsSettingsRenameIt() throws Exception {
        openBase();
        page.findViewById(R.id.add_btn_layout).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picking the board type from the sheet adds a board view whose group headers pair an
        // option name with a count.
        row(text(sheet, page.getString(R.string.Bitable_BTModule_KanBanViewType))).performClick();
        waitFor(() -> text(page.findViewById(R.id.view_fragment), "Done 1") != null);
        View board = page.findViewById(R.id.view_fragment);
        assertTrue(text(board, "To do 2") != null && text(board, "Book a room") != null);
        // The new view is stored after the grid view, at index 1, as a Kanban.
        assertEquals(Model.View.ViewType.Kanban, stored("t1").getViews(1).getType());
        String added = stored("t1").getViews(1).getId();

        // the view menu's new row: its setting icon
        RecyclerView views = page.findViewById(R.id.rv_view_list);
        waitFor(() -> views.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list at a fixed 1000×2000 px makes it bind its view
        // holders, so position 1's holder can be found.
        views.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        views.layout(0, 0, 1000, 2000);
        views.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_view_setting).performClick();
        ViewSettingActivity settings = (ViewSettingActivity) openNext(ViewSettingActivity.class);
        EditText name = settings.findViewById(R.id.edit_name);
        // The setting screen fills the name once it loads; the rename waits so the load does not
        // overwrite it.
        waitFor(() -> name.getText().length() > 0);
        name.setText("Team board");
        settings.findViewById(R.id.edit_confirm).performClick();
        waitFor(() -> "Team board".equals(stored("t1").getViews(1).getName()));
    }

    @Test
    public void theMoreMenuStarsTheBase() throws Exception {
        openBase();
        List<ImageView> actions = new ArrayList<>();
        find(page.findViewById(R.id.main_title_bar), ImageView.class, actions);
        // Only clickable image views remain, and the last one in layout order is tapped as the
        // more button.
        actions.removeIf(action -> !action.hasOnClickListeners());
        actions.get(actions.size() - 1).performClick();
        openNext(BitableMoreActivity.class);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The more sheet opened for a base hides the history row.
        assertEquals(View.GONE, sheet.findViewById(com.bytedance.ee.bear.more.R.id.rl_history).getVisibility());
        row(text(sheet, page.getString(com.bytedance.ee.bear.more.R.string.Doc_Facade_AddToFavorites))).performClick();
        // Starring is checked by the docs server having been asked for a star-add path that
        // contains the token.
        waitFor(() -> LocalServers.docs().asked.stream().anyMatch(asked -> asked.startsWith("/api/explorer/star/add/") && asked.contains(token)));
    }

    /** A signed-in user opens the base's link from a chat; the abnormal screen the page shows. */
    private View openAbnormalBase(String token) throws Exception {
        DocsHome.signIn("Ann").openMain(screens);
        page = (BitableMainActivity) DocsHome.openLink(screens, "https://files.corp-main.example/bitable/" + token);
        // The page shows its error state as a fragment under this tag; that fragment's view is the
        // abnormal screen.
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("Bitable_Exception_ExceptionManager") != null);
        return page.getSupportFragmentManager().findFragmentByTag("Bitable_Exception_ExceptionManager").getView();
    }

    @Test
    public void aBaseTheUserMayNotReadShowsItsOwnerAndTheUserAsksForAccess() throws Exception {
        LocalServers.docs().addUser("4999001", "Bo");
        // Bo owns the base and Ann is not a member, so the screen must name Bo after the owner
        // label.
        token = LocalServers.docs().put("Payroll", 8, "root", "4999001");
        LocalServers.bitable().put(token, base(token));
        View screen = openAbnormalBase(token);
        assertTrue(text(screen, page.getString(R.string.Bitable_BTModule_PermissionOwner) + "Bo") != null);
        ((EditText) screen.findViewById(R.id.edit_optional)).setText("for the audit");
        screen.findViewById(R.id.send_request).performClick();
        waitFor(() -> LocalServers.docs().accessRequestsOf(token).size() == 1);
        assertEquals("for the audit", LocalServers.docs().accessRequestsOf(token).get(0).optString("message"));
        // The request must store the typed message and the permission "1" as strings.
        assertEquals("1", LocalServers.docs().accessRequestsOf(token).get(0).optString("permission"));
    }

    @Test
    public void aReplyToARequestSentBeforeTheUserLeftTheNoPermissionScreenIsDropped() throws Exception {
        LocalServers.docs().addUser("4999001", "Bo");
        token = LocalServers.docs().put("Payroll", 8, "root", "4999001");
        View screen = openAbnormalBase(token);
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("Bitable_Exception_ExceptionManager");
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver are collected in this list instead of going to the default
        // handler. A reply reaching a closed screen shows up here, and reset in finally restores
        // the default.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // the server answers only once the user has closed the screen
            synchronized (LocalServers.docs()) {
                screen.findViewById(R.id.send_request).performClick();
                ((ViewGroup) screen.findViewById(R.id.common_title_bar)).getChildAt(0).performClick();
                waitFor(() -> !dialog.isAdded());
            }
            // time for the server's answer to come back
            for (int i = 0; i < 100 && crashes.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void aUserWhoMayOnlyReadTheBaseCannotChangeAFieldsType() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        LocalServers.docs().addUser("4999001", "Bo");
        token = LocalServers.docs().put("Office", 8, "root", "4999001");
        // Ann is added as a member of Bo's base, so she can open it; the test expects her to be
        // read-only.
        LocalServers.docs().member(token, home.user, "Ann", 0, 1);
        LocalServers.bitable().put(token, base(token));
        home.openMain(screens);
        page = (BitableMainActivity) DocsHome.openLink(screens, "https://files.corp-main.example/bitable/" + token);
        waitFor(() -> firstColumn().size() == 3);
        text(page.findViewById(R.id.view_fragment), "Task").performClick();
        View setup = openNext(FieldSetupActivity.class).getWindow().getDecorView();
        waitFor(() -> text(setup, "Task") instanceof FieldNameEditView);
        List<FieldSetupTypeSelectorView> type = new ArrayList<>();
        find(setup, FieldSetupTypeSelectorView.class, type);
        Dialog before = ShadowDialog.getLatestDialog();
        type.get(0).performClick();
        // Tapping the type selector must open no dialog, so the latest dialog is the same object
        // before and after the tap.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBaseTheServerDoesNotHoldShowsTheOpenFailScreen() throws Exception {
        // No base is stored under this token, so the page must show the open-fail text and no grid
        // rows.
        View screen = openAbnormalBase("bascnGone");
        assertEquals(page.getString(R.string.Bitable_BTModule_OpenFileFail), ((TextView) screen.findViewById(R.id.tv_open_fail)).getText().toString());
        assertTrue(firstColumn().isEmpty());
    }
}
