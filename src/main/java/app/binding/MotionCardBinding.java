/*
 * Holds the views of a StateSavingMotionLayout screen made of eight BorderedCardViews, one
 * MaterialCardView, switch handlers for five of the cards, an icon-and-text block and a nested
 * CalendarFormBinding. The constructor sets each field once in declaration order, and getRoot
 * returns the motion layout. Card fields are numbered by place, first to ninth, where the fifth
 * place holds a divider, an icon and three texts instead of a card.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.cyriro.android.widget.BorderedCardView;
import com.cyriro.android.widget.StateSavingMotionLayout;

import app.notification.IndexedHandler;

public final class MotionCardBinding implements ViewBinding {
    public final StateSavingMotionLayout root;
    /**
     * A whole nested binding, so its own views and its rootType are reached through it rather than
     * through this class.
     */
    public final CalendarFormBinding pager;
    public final View divider;
    public final BorderedCardView firstCard;
    /**
     * Each switch field is typed IndexedHandler. Only the first, second, fourth, sixth and
     * ninth cards have one. The third card has text, two icons and a label instead, and the
     * seventh and eighth have none.
     */
    public final IndexedHandler firstCardSwitch;
    public final BorderedCardView secondCard;
    public final IndexedHandler secondCardSwitch;
    public final BorderedCardView thirdCard;
    public final TextView thirdCardText;
    public final ImageView thirdCardIconStart;
    public final ImageView thirdCardIconEnd;
    public final TextView thirdCardLabel;
    public final BorderedCardView fourthCard;
    public final IndexedHandler fourthCardSwitch;
    /**
     * The fifth slot has no card: fifthDivider, fifthIcon and the three fifth TextViews stand
     * where a BorderedCardView would be, so sixthCard is the fifth BorderedCardView argument.
     */
    public final View fifthDivider;
    public final ImageView fifthIcon;
    public final TextView fifthTitle;
    public final TextView fifthSubtitle;
    public final TextView fifthValue;
    public final View sixthDivider;
    public final BorderedCardView sixthCard;
    public final IndexedHandler sixthCardSwitch;
    public final BorderedCardView seventhCard;
    public final BorderedCardView eighthCard;
    /**
     * The only card typed MaterialCardView; its argument sits between those for eighthCard and
     * ninthCard.
     */
    public final MaterialCardView materialCard;
    /**
     * Filled from the eighth BorderedCardView argument, because the numbering in the names counts
     * the fifth slot, which has no card.
     */
    public final BorderedCardView ninthCard;
    public final IndexedHandler ninthCardSwitch;

    /**
     * This constructor takes eight BorderedCardView arguments and five IndexedHandler
     * arguments, all matched to fields by position alone. A swap within either run still compiles
     * and pairs a card with another card's switch.
     */
    public MotionCardBinding(StateSavingMotionLayout motionLayout, CalendarFormBinding calendarFormBinding, View view, BorderedCardView borderedCardView, IndexedHandler calendarSwitch, BorderedCardView borderedCardView2, IndexedHandler calendarSwitch2, BorderedCardView borderedCardView3, TextView textView, ImageView imageView, ImageView imageView2, TextView textView2, BorderedCardView borderedCardView4, IndexedHandler calendarSwitch3, View view2, ImageView imageView3, TextView textView3, TextView textView4, TextView textView5, View view3, BorderedCardView borderedCardView5, IndexedHandler calendarSwitch4, BorderedCardView borderedCardView6, BorderedCardView borderedCardView7, MaterialCardView materialCardView, BorderedCardView borderedCardView8, IndexedHandler calendarSwitch5) {
        this.root = motionLayout;
        this.pager = calendarFormBinding;
        this.divider = view;
        this.firstCard = borderedCardView;
        this.firstCardSwitch = calendarSwitch;
        this.secondCard = borderedCardView2;
        this.secondCardSwitch = calendarSwitch2;
        this.thirdCard = borderedCardView3;
        this.thirdCardText = textView;
        this.thirdCardIconStart = imageView;
        this.thirdCardIconEnd = imageView2;
        this.thirdCardLabel = textView2;
        this.fourthCard = borderedCardView4;
        this.fourthCardSwitch = calendarSwitch3;
        this.fifthDivider = view2;
        this.fifthIcon = imageView3;
        this.fifthTitle = textView3;
        this.fifthSubtitle = textView4;
        this.fifthValue = textView5;
        this.sixthDivider = view3;
        this.sixthCard = borderedCardView5;
        this.sixthCardSwitch = calendarSwitch4;
        this.seventhCard = borderedCardView6;
        this.eighthCard = borderedCardView7;
        this.materialCard = materialCardView;
        this.ninthCard = borderedCardView8;
        this.ninthCardSwitch = calendarSwitch5;
    }

    /**
     * Returns the StateSavingMotionLayout; pager's own getRoot is separate and is not consulted.
     */
    @Override
    public final View getRoot() {
        return this.root;
    }
}
