/*
 * Swaps slides as fragments in a plain container, with no ViewPager, so slides change only through
 * the buttons and can't be swiped as in AppIntro.
 */
package com.github.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppIntro 6 (com.github.appintro), which no registry here serves. It shows the
 * added slides one at a time under Skip and Next/Done buttons and reports Skip and Done to the
 * subclass; the page transformer is only kept.
 */
public abstract class AppIntro extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private int current = -1;
    private int containerId;
    private Button nextButton;
    private AppIntroPageTransformerType transformer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        Button skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(v -> onSkipPressed(currentSlide()));
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> {
            if (current < slides.size() - 1) {
                showSlide(current + 1);
            } else {
                onDonePressed(currentSlide());
            }
        });
        buttons.addView(skipButton);
        buttons.addView(nextButton);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showSlide(Math.max(current, 0));
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
    }

    /**
     * Only stored and never applied, unlike AppIntro, which sets the transformer on its pager as
     * the slide animation.
     */
    public void setTransformer(AppIntroPageTransformerType transformer) {
        this.transformer = transformer;
    }

    private Fragment currentSlide() {
        return current >= 0 && current < slides.size() ? slides.get(current) : null;
    }

    private void showSlide(int index) {
        current = index;
        nextButton.setText(index >= slides.size() - 1 ? "Done" : "Next");
        if (index < slides.size()) {
            getSupportFragmentManager().beginTransaction().replace(containerId, slides.get(index)).commitNow();
        }
    }

    protected void onSkipPressed(Fragment currentFragment) {
    }

    protected void onDonePressed(Fragment currentFragment) {
    }
}
