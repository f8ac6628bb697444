package com.torsavio.module.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.torsavio.module.business.R
import com.venus.library.baselibrary.base.SkioActivity
import standin.login.SignInActivity

/**
 * Takes a new mobile number and submits it.
 */
class InputNewMobileActivity : SkioActivity() {
    private lateinit var mobileInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_new_mobile)
        mobileInput = findViewById(R.id.new_mobile_input)
        // The listener submits the typed number, trimmed of surrounding spaces. It finishes this
        // page only when the number is taken.
        findViewById<View>(R.id.submit_new_mobile).setOnClickListener(InputNewMobileSubmitClickListener(this))
    }

    /** Hands the typed number to the sign-in side; true when it was taken. */
    fun submitMobile(): Boolean = SignInActivity.submitNewMobile(this, mobileInput.text.toString().trim())
}
