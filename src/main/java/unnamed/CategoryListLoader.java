/*
 * Builds a BasicPostAsyncHttp that requests getProductCategoryList with an empty BasicRequest. On
 * a usable reply it hands the category list to CategoryActivity.setCategories. The activity is
 * both the request's context and the target of the result.
 */
package unnamed;

import com.tellazo.personal.activity.category.CategoryActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.prodcut.ResGetProductCategoryList;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the left category list of the categories screen (getProductCategoryList).
 */
public class CategoryListLoader extends BasicPostAsyncHttp {

    public CategoryListLoader(final CategoryActivity activity) {
        super(activity, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                return new BasicRequest();
            }

            @Override
            public String getMyAPI() {
                return "getProductCategoryList";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResGetProductCategoryList.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // A reply of another type, or one with a null category list, leaves the activity's
                // categories as they were.
                if (theObjToProcess instanceof ResGetProductCategoryList
                        && ((ResGetProductCategoryList) theObjToProcess).getCategorys() != null) {
                    CategoryActivity.setCategories(activity, ((ResGetProductCategoryList) theObjToProcess).getCategorys());
                }
            }
        });
    }
}
