/*
 * Public Gson type token for InfoDto<Void>; it accepts any owner object and ignores it.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

@SuppressWarnings("unused")
public class CommentInsertType extends TypeToken<InfoDto<Void>> {
    public CommentInsertType(Object owner) {}
}
