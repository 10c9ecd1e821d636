package com.zenrario.icoder

import com.prinotec.cnframework.mmkv.HBMMKV
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EarnUnionApplicationTest {

    @After
    fun logOut() {
        UserInfoManager.loginToken = null
    }

    @Test
    fun restoresTheSavedLoginTokenAtStart() {
        // Robolectric started the Application named in the manifest, with nothing saved
        val app = EarnUnionApplication.instance
        assertSame(RuntimeEnvironment.getApplication(), app)
        UserInfoManager.loginToken = null
        app.onCreate()
        assertFalse(UserInfoManager.isLogin)

        // the next start reads what the last one saved
        HBMMKV.putString(Constants.MMKV_LOGIN_TOKEN, "token-1")
        app.onCreate()
        assertTrue(UserInfoManager.isLogin)
    }
}
