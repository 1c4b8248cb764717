/*
 * Gson type token capturing List<CategoryDto> for getCategories; the owner argument is unused.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.CategoryDto;

@SuppressWarnings("unused")
class CategoryListType extends TypeToken<List<CategoryDto>> {
    CategoryListType(CategoryApi owner) {
    }
}
