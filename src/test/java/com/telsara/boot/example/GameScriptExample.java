package com.telsara.boot.example;

import android.view.ViewGroup;

import com.android.boot.faker.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's part (its C# scripts call the adapter from Unity). Not part of `mvn test`:
 * the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptExample {

    @Test
    public void run() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("MainActivity started; its content is "
                + content.getChildAt(0).getClass().getName());
    }
}
