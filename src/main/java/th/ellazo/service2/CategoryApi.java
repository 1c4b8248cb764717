/*
 * Fetches category lists, trims them on the client to the page tags in the static
 * CategoryDto.pageTagList, and posts the player's chosen categories back. getCategories filters by
 * sourceType in one pass and then drops categories left with no subcategories. getMyCategories
 * does a single filtering pass. Both edit the returned list in place.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.CategoryDto;
import th.ellazo.service2.dto.enums.DtoCategoryType;

public class CategoryApi extends BaseApi {

    /**
     * 查找所有栏目
     */
    public List<CategoryDto> getCategories() {
        Type type = new CategoryListType(this).getType();
        List<CategoryDto> categoryDtoList = apiRequest().setPath("/Category/findAll")
                .get().execute(type);
        // Removal uses remove(i--) so that the element sliding into slot i is still checked:
        // removing index 0 of [A, B] sets i to -1, the loop raises it to 0, and B is examined
        // next.
        for (int i = 0; i < categoryDtoList.size(); i++) {
            CategoryDto categoryDto = categoryDtoList.get(i);
            List<CategoryDto.SubCategoryDto> subCategoryDtoList = categoryDto.subCategorys;
            // SPECIFICCATEGORY entries keep only the subcategories whose pageTag is listed,
            // CATEGORY entries are dropped if their own pageTag is not listed, and any other
            // sourceType is dropped.
            if (categoryDto.sourceType.equals(DtoCategoryType.SPECIFICCATEGORY.name())) {
                for (int j = 0; j < subCategoryDtoList.size(); j++) {
                    CategoryDto.SubCategoryDto subCategoryDto = subCategoryDtoList.get(j);
                    if (!CategoryDto.pageTagList.contains(subCategoryDto.pageTag)) {
                        subCategoryDtoList.remove(j--);
                    }
                }
            } else if (categoryDto.sourceType.equals(DtoCategoryType.CATEGORY.name())) {
                if (!CategoryDto.pageTagList.contains(categoryDto.pageTag)) {
                    categoryDtoList.remove(i--);
                }
            } else {
                categoryDtoList.remove(i--);
            }
        }
        // After the subcategories are filtered, any remaining category whose subCategorys list is
        // empty is removed.
        for (int i = 0; i < categoryDtoList.size(); i++) {
            if (categoryDtoList.get(i).subCategorys.size() == 0) {
                categoryDtoList.remove(i--);
            }
        }
        return categoryDtoList;
    }

    /**
     * 当前登录玩家所拥有的栏目
     *
     */
    public List<CategoryDto.PlayerCategoryDto> getMyCategories() {
        Type type = new PlayerCategoryListType(this).getType();
        List<CategoryDto.PlayerCategoryDto> playerCategoryDtoList = apiRequest().setPath("/Category/getMy")
                .get().execute(type);
        for (int i = 0; i < playerCategoryDtoList.size(); i++) {
            CategoryDto.PlayerCategoryDto categoryDto = playerCategoryDtoList.get(i);
            // A null sourceType is removed first so that the equals calls below never see null.
            // GUILD entries are matched by parentPageTag instead of their own pageTag.
            if (categoryDto.sourceType == null) {
                playerCategoryDtoList.remove(i--);
            } else if (categoryDto.sourceType.equals(DtoCategoryType.CATEGORY.name())) {
                if (!CategoryDto.pageTagList.contains(categoryDto.pageTag)) {
                    playerCategoryDtoList.remove(i--);
                }
            } else if (categoryDto.sourceType.equals(DtoCategoryType.GUILD.name())) {
                if (!CategoryDto.pageTagList.contains(categoryDto.parentPageTag)) {
                    playerCategoryDtoList.remove(i--);
                }
            } else {
                playerCategoryDtoList.remove(i--);
            }
        }
        return playerCategoryDtoList;
    }

    /**
     * 更新我的栏目
     * @param categoryDtoList 要更新的栏目
     */
    public void updateCategories(Object... categoryDtoList) {
        // The whole varargs array is passed as a single "categorys" parameter.
        apiRequest().setPath("/Category/update")
                .addParam("categorys", categoryDtoList)
                .post();
    }

}
