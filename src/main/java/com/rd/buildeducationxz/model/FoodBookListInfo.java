/*
 * Holds recipe picture lists and a meal list for one entry, extending BaseInfo. The two picture
 * getters never return null, while getMealList can.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FoodBookListInfo extends BaseInfo implements Serializable {
    private List<String> recipesPicList;
    private List<String> recipesSourcePicList;
    private List<MealInfo> mealList;

    public void setRecipesPicList(List<String> recipesPicList) {
        this.recipesPicList = recipesPicList;
    }

    public List<String> getRecipesPicList() {
        // When the field is unset, this returns a new empty ArrayList that is not stored, so
        // adding to it leaves this object unchanged. Each such call yields another new list.
        return recipesPicList == null ? new ArrayList<>() : recipesPicList;
    }

    public List<String> getRecipesSourcePicList() {
        return recipesSourcePicList == null ? new ArrayList<>() : recipesSourcePicList;
    }

    public void setRecipesSourcePicList(List<String> recipesSourcePicList) {
        this.recipesSourcePicList = recipesSourcePicList;
    }

    public List<MealInfo> getMealList() {
        return mealList;
    }

    public void setMealList(List<MealInfo> mealList) {
        this.mealList = mealList;
    }
}
