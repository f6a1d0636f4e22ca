/*
 * Holds two shared composable lambdas for a notice board's top bar: a white 18sp title read from
 * string resources and a back icon sized 16 by 14 dp. Because they are vals in an object, every
 * caller reuses the same two lambda instances.
 */
package notice

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.nhn.android.naverdic.feature.lanrolia.R

object NoticeBoardSingletons {
    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.notice_board_title),
            color = Color.White,
            fontSize = 18.sp,
        )
    }

    val backIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.icon_btn_back),
            contentDescription = "",
            modifier = Modifier
                .width(16.dp)
                .height(14.dp),
        )
    }
}
