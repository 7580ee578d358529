package com.selsarel.player01.home

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.selsarel.player01.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class HomeScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun freshStartShowsHome() {
        val t0 = System.currentTimeMillis(); System.err.println("T start")
        rule.waitUntil(10_000) { rule.onAllNodesWithTextExists("ADD SERVER") }
        System.err.println("T home " + (System.currentTimeMillis() - t0))
        rule.onNodeWithText("ADD SERVER").assertIsDisplayed()
        System.err.println("T end " + (System.currentTimeMillis() - t0))
    }
}

private fun androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, *>.onAllNodesWithTextExists(text: String) =
    onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
