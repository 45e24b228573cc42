package com.obvizo.v2

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvizo.daniehoo.R

/**
 * The launcher screen: its layout holds the placeholder of the shared player bar.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
