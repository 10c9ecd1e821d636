// Synthetic view properties for layout activity_main, written by hand as the retired
// Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrario.icoder.R

val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Activity.bottomNavigationView: BottomNavigationView get() = findViewById(R.id.bottomNavigationView)
val Activity.splashAdContainer: FrameLayout get() = findViewById(R.id.splashAdContainer)
