/*
 * Holds an image's Android URI, web URL, title and link, all as strings.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class ImageDto extends Dto
{
    public String uriForAndroid;
    public String url;
    public String title;
    public String link;
}
