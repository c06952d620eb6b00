/*
 * Gson model of a top-level "category" array whose entries hold only a name. Gson fills the
 * private fields directly; the list stays null when the key is absent, and a name stays null when
 * its entry has no "name" key.
 */
package com.tormetro.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The bundled category.json: {"category":[{"name":"..."}, ...]}.
 */
public class CategoryModel {

    @SerializedName("category")
    @Expose
    private List<Category> category = null;

    public List<Category> getCategory() {
        return category;
    }

    public static class Category {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
