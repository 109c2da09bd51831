/*
 * Runs a nine-page swipe tutorial with a row of eight dot buttons under the pager. Pages 0 to 7
 * each show an image on a coloured background, and page 8 is an empty page. Selecting a page makes
 * the matching dot blue and the others white. Reaching page 8 hides every dot, and once page 8 has
 * settled with no offset the activity finishes. The back key is swallowed, so swiping to the end
 * is how the tutorial closes.
 */
package com.dorsalia.vidspeed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ActivityTutorial extends Activity {

    ViewPager viewPager;
    MyPagerAdapter myPagerAdapter;
    LinearLayout btmlayout;
    private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // The adapter is set before initButton and setTab; the buttons must be looked up before
        // the listener is attached, because btnAction dereferences them.
        viewPager = (ViewPager) findViewById(R.id.myviewpager);
        myPagerAdapter = new MyPagerAdapter(this);
        viewPager.setAdapter(myPagerAdapter);
        initButton();
        setTab();
    }

    private void setTab() {
        // setOnPageChangeListener keeps only one listener, so attaching another elsewhere would
        // replace this one and the dots would stop following the pages.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                btnAction(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page, so position 8 with zero pixel
                // offset means the last, empty page fills the screen; finishing here closes the
                // tutorial as soon as the user swipes past page 7.
                if (position == 8 && positionOffsetPixels == 0) {
                    finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Maps a page index to dot states: for 0 to 7 the dot at position + 1 gets the blue drawable
     * and the other seven get white (for example position 3 makes btn4 blue), 8 hides all dots,
     * and any other value changes nothing.
     */
    private void btnAction(int position) {

        switch (position) {
            case 0:
                setButton(btn1, "1", 15, 15, R.drawable.bluedot);
                setButton(btn2, "", 15, 15, R.drawable.whitedot);
                setButton(btn3, "", 15, 15, R.drawable.whitedot);
                setButton(btn4, "", 15, 15, R.drawable.whitedot);
                setButton(btn5, "", 15, 15, R.drawable.whitedot);
                setButton(btn6, "", 15, 15, R.drawable.whitedot);
                setButton(btn7, "", 15, 15, R.drawable.whitedot);
                setButton(btn8, "", 15, 15, R.drawable.whitedot);


                break;
            case 1:

                // Unlike case 0, this case and the ones after it set the active dot first and then
                // the rest, but the order makes no difference because each call touches only its
                // own button.
                setButton(btn2, "2", 15, 15, R.drawable.bluedot);
                setButton(btn1, "", 15, 15, R.drawable.whitedot);
                setButton(btn3, "", 15, 15, R.drawable.whitedot);
                setButton(btn4, "", 15, 15, R.drawable.whitedot);
                setButton(btn5, "", 15, 15, R.drawable.whitedot);
                setButton(btn6, "", 15, 15, R.drawable.whitedot);
                setButton(btn7, "", 15, 15, R.drawable.whitedot);
                setButton(btn8, "", 15, 15, R.drawable.whitedot);

                break;
            case 2:
                setButton(btn3, "3", 15, 15, R.drawable.bluedot);
                setButton(btn1, "", 15, 15, R.drawable.whitedot);
                setButton(btn2, "", 15, 15, R.drawable.whitedot);
                setButton(btn4, "", 15, 15, R.drawable.whitedot);
                setButton(btn5, "", 15, 15, R.drawable.whitedot);
                setButton(btn6, "", 15, 15, R.drawable.whitedot);
                setButton(btn7, "", 15, 15, R.drawable.whitedot);
                setButton(btn8, "", 15, 15, R.drawable.whitedot);
                break;
            case 3:
                setButton(btn4, "4", 15, 15, R.drawable.bluedot);
                setButton(btn1, "", 15, 15, R.drawable.whitedot);
                setButton(btn2, "", 15, 15, R.drawable.whitedot);
                setButton(btn3, "", 15, 15, R.drawable.whitedot);
                setButton(btn5, "", 15, 15, R.drawable.whitedot);
                setButton(btn6, "", 15, 15, R.drawable.whitedot);
                setButton(btn7, "", 15, 15, R.drawable.whitedot);
                setButton(btn8, "", 15, 15, R.drawable.whitedot);

                break;
            case 4:

                setButton(btn5, "5", 15, 15, R.drawable.bluedot);
                setButton(btn1, "", 15, 15, R.drawable.whitedot);
                setButton(btn2, "", 15, 15, R.drawable.whitedot);
                setButton(btn3, "", 15, 15, R.drawable.whitedot);
                setButton(btn4, "", 15, 15, R.drawable.whitedot);
                setButton(btn6, "", 15, 15, R.drawable.whitedot);
                setButton(btn7, "", 15, 15, R.drawable.whitedot);
                setButton(btn8, "", 15, 15, R.drawable.whitedot);
                break;
            case 5:

                setButton(btn6, "6", 15, 15, R.drawable.bluedot);
                setButton(btn1, "", 15, 15, R.drawable.whitedot);
                setButton(btn2, "", 15, 15, R.drawable.whitedot);
                setButton(btn3, "", 15, 15, R.drawable.whitedot);
                setButton(btn4, "", 15, 15, R.drawable.whitedot);
                setButton(btn5, "", 15, 15, R.drawable.whitedot);
                setButton(btn7, "", 15, 15, R.drawable.whitedot);
                setButton(btn8, "", 15, 15, R.drawable.whitedot);
                break;
            case 6:

                setButton(btn7, "7", 15, 15, R.drawable.bluedot);
                setButton(btn1, "", 15, 15, R.drawable.whitedot);
                setButton(btn2, "", 15, 15, R.drawable.whitedot);
                setButton(btn3, "", 15, 15, R.drawable.whitedot);
                setButton(btn4, "", 15, 15, R.drawable.whitedot);
                setButton(btn5, "", 15, 15, R.drawable.whitedot);
                setButton(btn6, "", 15, 15, R.drawable.whitedot);
                setButton(btn8, "", 15, 15, R.drawable.whitedot);

                break;
            case 7:

                setButton(btn8, "8", 15, 15, R.drawable.bluedot);
                setButton(btn1, "", 15, 15, R.drawable.whitedot);
                setButton(btn2, "", 15, 15, R.drawable.whitedot);
                setButton(btn3, "", 15, 15, R.drawable.whitedot);
                setButton(btn4, "", 15, 15, R.drawable.whitedot);
                setButton(btn5, "", 15, 15, R.drawable.whitedot);
                setButton(btn6, "", 15, 15, R.drawable.whitedot);
                setButton(btn7, "", 15, 15, R.drawable.whitedot);


                break;
            case 8:
                // Nothing in the class makes the dots visible again, so after page 8 the dots stay
                // hidden even if the user swipes back before the activity finishes.
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
                btn7.setVisibility(View.GONE);
                btn8.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * Finds the eight dots and applies the page 0 state, the same as case 0, so the first page
     * shows the right dot before any page change has been reported.
     */
    private void initButton() {
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        btn5 = (Button) findViewById(R.id.btn5);
        btn6 = (Button) findViewById(R.id.btn6);
        btn7 = (Button) findViewById(R.id.btn7);
        btn8 = (Button) findViewById(R.id.btn8);
        setButton(btn1, "1", 15, 15, R.drawable.bluedot);
        setButton(btn2, "", 15, 15, R.drawable.whitedot);
        setButton(btn3, "", 15, 15, R.drawable.whitedot);
        setButton(btn4, "", 15, 15, R.drawable.whitedot);
        setButton(btn5, "", 15, 15, R.drawable.whitedot);
        setButton(btn6, "", 15, 15, R.drawable.whitedot);
        setButton(btn7, "", 15, 15, R.drawable.whitedot);
        setButton(btn8, "", 15, 15, R.drawable.whitedot);

    }

    /**
     * Sets only the background drawable on the button, so the dot's look comes entirely from
     * drawableRes.
     */
    private void setButton(Button button, String pageText, int width, int height, int drawableRes) {
        button.setBackgroundResource(drawableRes);
    }

    /**
     * Reports nine pages while the image arrays hold eight entries; page 8 therefore gets the
     * inflated layout with no image and no background colour.
     */
    private class MyPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;
        int NumberOfPages = 9;
        /**
         * The two arrays differ only at index 6, where the API 16 and later list uses t66 in place
         * of t6.
         */
        int[] res = {R.drawable.sf1, R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t6, R.drawable.t7};
        int[] res16 = {R.drawable.sf1, R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t66, R.drawable.t7};


        public MyPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return NumberOfPages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The inflater is fetched again on every call; the field only holds the most recent
            // one.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.activity_tutorial_pager_view, container, false);
            // Guards the array lookups: position 8 would be out of bounds for both eight-entry
            // arrays.
            if (position <= 7) {
                itemView.findViewById(R.id.bgLayout).setBackgroundColor(Color.parseColor("#874bbf"));
                ImageView flag = (ImageView) itemView.findViewById(R.id.flag);
                // JELLY_BEAN is API 16, so devices at API 16 or later read res16 and older ones
                // read res.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    flag.setImageResource(res16[position]);
                } else
                    flag.setImageResource(res[position]);
            }
            ((ViewPager) container).addView(itemView);
            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast assumes the pager view layout's root is a LinearLayout; any other root type
            // would throw ClassCastException here.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Left empty so the back key cannot leave the tutorial.
     */
    @Override
    public void onBackPressed() {
    }
}
