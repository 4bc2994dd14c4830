/*
 * Tests the emoji screen against the overlay service. For each of three slots, a pen opens the
 * sticker sheet and a sticker is picked; the sheet must then close and the preview load. Next the
 * seek bar sets both margins, and Set saves the picks, margins and progress and broadcasts an
 * EmojisMarginModel that the service applies to its three emoji views. The other tests check how
 * the arrow buttons step and wrap, and that a long press repeats only while the button stays
 * pressed.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.app;
import static com.zenvinex.controlicon.TestSupport.idle;
import static com.zenvinex.controlicon.TestSupport.lastBroadcast;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static com.zenvinex.controlicon.TestSupport.startOverlay;
import static com.zenvinex.controlicon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenvinex.controlicon.emojinavigation.EmojisMarginModel;
import com.zenvinex.controlicon.emojinavigation.NavBarEmojiOnNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NavBarEmojiOnNavigation: picking the three emojis, moving the outer two, and Set. */
@RunWith(RobolectricTestRunner.class)
public class EmojiScreenTest {

    /**
     * Both helpers read the copy inside duplicatenavbarll, not the top previews. start is the
     * first emoji's start margin and end is the third emoji's end margin.
     */
    private static int start(NavBarEmojiOnNavigation screen) {
        View emoji = screen.findViewById(R.id.duplicatenavbarll).findViewById(R.id.emojionenav);
        return ((FrameLayout.LayoutParams) emoji.getLayoutParams()).getMarginStart();
    }

    private static int end(NavBarEmojiOnNavigation screen) {
        View emoji = screen.findViewById(R.id.duplicatenavbarll).findViewById(R.id.emojithreenav);
        return ((FrameLayout.LayoutParams) emoji.getLayoutParams()).getMarginEnd();
    }

    @Test
    public void pickedEmojisGoOnTheBarAtTheSetMargins() throws Exception {
        prefs().edit().putBoolean("EmojiCheck", true).commit();
        RegularService service = startOverlay();
        NavBarEmojiOnNavigation screen = Robolectric.setupActivity(NavBarEmojiOnNavigation.class);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(screen.findViewById(R.id.bottom_sheet));
        RecyclerView stickers = screen.findViewById(R.id.emojirecycler);

        int[] pens = {R.id.emojileftpen, R.id.emojicenterpen, R.id.emojirightpen};
        int[] previews = {R.id.emojione, R.id.emojitwo, R.id.emojithree};
        String[] keys = {"emojione", "emojitwo", "emojithree"};
        for (int slot = 0; slot < 3; slot++) {
            screen.findViewById(pens[slot]).performClick();
            idle(1000);
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
            // The sheet lists one item for each file in the smiley_stickers asset folder.
            assertEquals(app().getAssets().list("smiley_stickers").length, stickers.getAdapter().getItemCount());
            ImageView preview = screen.findViewById(previews[slot]);
            // The preview is cleared first so that waitFor below can tell when the picked sticker
            // has finished loading.
            preview.setImageDrawable(null);
            // Slot s picks item s + 1, so emojione, emojitwo and emojithree are expected to save
            // 1, 2 and 3.
            stickers.getChildAt(slot + 1).findViewById(R.id.itememoji).performClick();
            idle(1000);
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
            waitFor(() -> preview.getDrawable() != null);
        }

        SeekBar seek = screen.findViewById(R.id.seekforemoji);
        // The margin is max minus progress. If max were 100, progress 75 would give both margins
        // 25.
        seek.setProgress(seek.getMax() - 25);
        assertEquals(25, start(screen));
        assertEquals(25, end(screen));

        screen.findViewById(R.id.setemoji).performClick();
        idle(0);
        for (int slot = 0; slot < 3; slot++) {
            assertEquals(slot + 1, prefs().getInt(keys[slot], -1));
        }
        assertEquals(25, prefs().getInt("margin_start", -1));
        assertEquals(25, prefs().getInt("margin_end", -1));
        // Seekprogress stores the raw progress, not the margin, so reopening can restore the bar's
        // position.
        assertEquals(seek.getMax() - 25, prefs().getInt("Seekprogress", -1));
        EmojisMarginModel margins = (EmojisMarginModel) lastBroadcast("getting_data").getSerializableExtra("selectedemoji");
        assertEquals(25, margins.getMargin_start());
        assertEquals(View.VISIBLE, service.secondemoji.getVisibility());
        assertEquals(25, ((FrameLayout.LayoutParams) service.firstemoji.getLayoutParams()).getMarginStart());
        assertEquals(25, ((FrameLayout.LayoutParams) service.thirdemoji.getLayoutParams()).getMarginEnd());
    }

    @Test
    public void moveButtonsStepTenPixelsAndWrapAround() {
        NavBarEmojiOnNavigation screen = Robolectric.setupActivity(NavBarEmojiOnNavigation.class);
        int max = ((SeekBar) screen.findViewById(R.id.seekforemoji)).getMax();
        assertEquals(0, start(screen));

        // The start emoji: left from the edge stays at 0, and the next step comes from the far end.
        screen.findViewById(R.id.btnleft).performClick();
        assertEquals(0, start(screen));
        screen.findViewById(R.id.btnleft).performClick();
        // The wrap does not land on max but one step in from it, at max - 10.
        assertEquals(max - 10, start(screen));
        screen.findViewById(R.id.btnright).performClick();
        assertEquals(max, start(screen));
        // Right past the far end stays there, and the next step starts again from the edge.
        screen.findViewById(R.id.btnright).performClick();
        assertEquals(max, start(screen));
        screen.findViewById(R.id.btnright).performClick();
        assertEquals(10, start(screen));

        // The end emoji moves the other way; the centre one cannot move.
        screen.findViewById(R.id.emojithree).performClick();
        screen.findViewById(R.id.btnleft).performClick();
        assertEquals(10, end(screen));
        screen.findViewById(R.id.emojitwo).performClick();
        // Selecting the centre emoji disables the arrows.
        assertFalse(screen.findViewById(R.id.btnleft).isEnabled());
    }

    @Test
    public void longPressKeepsMovingWhileHeld() throws Exception {
        NavBarEmojiOnNavigation screen = Robolectric.setupActivity(NavBarEmojiOnNavigation.class);
        View right = screen.findViewById(R.id.btnright);
        // The button is set pressed first because repetition is expected to continue only while
        // the pressed state holds.
        right.setPressed(true);
        assertTrue(right.performLongClick());
        // Reaching 30 means at least three 10 px steps came from a single long press.
        waitFor(() -> start(screen) >= 30);
        right.setPressed(false);
        // Real-time sleeps, each followed by idling, cover any repeat already scheduled. The
        // second reading must equal the first, which proves that releasing stops the steps.
        Thread.sleep(450);
        idle(0);
        int released = start(screen);
        Thread.sleep(450);
        idle(0);
        assertEquals(released, start(screen));
    }
}
