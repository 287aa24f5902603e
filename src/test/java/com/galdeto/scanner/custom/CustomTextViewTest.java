/*
 * Checks that each CustomTextView takes its typeface from TraiApplication by the number its layout
 * attribute gives, by inflating the channel grid card inside a started MainActivity and comparing
 * each view's face with the one the application returns for that number.
 */
package com.galdeto.scanner.custom;

import android.view.LayoutInflater;
import android.view.View;

import com.galdeto.scanner.AppTest;
import com.galdeto.scanner.MainActivity;
import com.galdeto.scanner.R;
import com.galdeto.scanner.TraiApplication;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class CustomTextViewTest extends AppTest {

    @Test
    public void textViewsTakeTheFaceTheirAttributeNumbers() {
        MainActivity activity = start(MainActivity.class, null);
        // Inflating with a null parent gives a detached card, which is enough because only the
        // construction of its text views matters here.
        View card = LayoutInflater.from(activity).inflate(R.layout.item_channel_grid, null);
        TraiApplication app = TraiApplication.getApp();

        assertNotNull(app.getTypeFace(0));
        // title asks for 1 (bold), category for none (regular), type for 2 (italic).
        assertSame(app.getTypeFace(1), ((CustomTextView) card.findViewById(R.id.title)).getTypeface());
        assertSame(app.getTypeFace(0), ((CustomTextView) card.findViewById(R.id.txtCategory)).getTypeface());
        assertSame(app.getTypeFace(2), ((CustomTextView) card.findViewById(R.id.txtType)).getTypeface());
        // Face 3 must be a different object from face 1, so the numbers do not all map to one
        // face.
        assertNotSame(app.getTypeFace(1), app.getTypeFace(3));
    }
}
