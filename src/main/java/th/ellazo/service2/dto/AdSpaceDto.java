/*
 * Carries a list of images and four fixed key strings, three for scan screens and one for a
 * full-screen splash.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class AdSpaceDto extends Dto
{
    public static final String TAG_QR = "scan.QRCode.global";
    public static final String TAG_TV = "scan.TVStream.global";
    public static final String TAG_IG = "scan.ImageReco.global";
    public static final String SPLASH_KEY = "splash.fullScreen.global";

    /**
     * Starts empty rather than null, so it can be iterated without a check.
     */
    public List<ImageDto> ads = new ArrayList<>();
}
