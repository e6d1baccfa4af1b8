/*
 * Shows a horizontally swipeable row of image cards, one page per entry in images, each loaded
 * from its URL and cropped into a 16:9 card with a white fullscreen icon in the bottom-end corner.
 * Tapping a card hands the whole list and the tapped page index to listener, so the caller decides
 * what opening an image means. An empty list gives a pager with no pages.
 */
package app.quiz

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ch.sac.common.data.models.ImageModel
import app.image.RemoteImage
import ch.sac_cas.R
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager

/**
 * The accompanist pager API is marked experimental, so the opt-in is required to call
 * HorizontalPager.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun HorizontalImagePager(
    images: List<ImageModel>,
    modifier: Modifier = Modifier,
    imagePadding: Dp = 15.dp,
    listener: (List<ImageModel>, Int) -> Unit
) {
    // The page count comes from images.size, so each page index the content lambda receives is a
    // valid index into images. Horizontal content padding of imagePadding on both sides lets the
    // neighbouring cards show at the edges.
    HorizontalPager(
        count = images.size,
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = imagePadding)
    ) { page ->
        Card(
            modifier = Modifier
                .padding(horizontal = 5.dp)
                .fillMaxWidth()
                .aspectRatio(16f / 9f, true)
                .clickable { listener(images, page) },
            shape = RoundedCornerShape(5.dp),
            elevation = 5.dp
        ) {
            // Box stacks its children in order, so the icon is drawn on top of the image.
            Box {
                // Safe to index directly because the pager only asks for pages 0 until
                // images.size; for three images, pages 0, 1 and 2.
                val image = images[page]
                // The image fills the card and is cropped to the card's 16:9 box, while the
                // image's own aspect ratio and blur hash are passed on to RemoteImage.
                RemoteImage(
                    url = image.imageUrl,
                    blurHash = image.thumbnailBlurHash,
                    modifier = Modifier.fillMaxSize(),
                    aspectRatio = image.aspectRatio,
                    contentScale = ContentScale.Crop
                )
                // The null content description keeps screen readers from announcing the icon
                // separately; the click handler sits on the whole card.
                Icon(
                    painter = painterResource(id = R.drawable.ic_fullscreen),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.BottomEnd),
                    tint = Color.White
                )
            }
        }
    }
}
