/*
 * A fragment with no code of its own; the player tests expect a screen that holds it to show no
 * bar.
 */
package com.obvizo.v2.core.users.fragments

import androidx.fragment.app.Fragment

class UserLoginFragment : Fragment()
