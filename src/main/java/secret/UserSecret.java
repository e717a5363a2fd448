package secret;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import app.chat.model.AudioContent;
import media.Image;

/**
 * The private part of a profile, shown once it is unlocked. Unset items are null. car is in units
 * of 10,000 yuan, house a count of homes, sizes in cm.
 */
public class UserSecret {
    /**
     * Mutable, so that images not passed by review can be taken out.
     */
    @JSONField(name = "private_images")
    public List<Image> images = new ArrayList<>();
    @JSONField(name = "private_audio")
    public AudioContent privateAudio;
    @JSONField(name = "special_hobby")
    public String specialHobby;
    @JSONField(name = "marital_status")
    public String maritalStatus;
    @JSONField(name = "male_size")
    public Integer maleSize;
    @JSONField(name = "female_size")
    public List<Integer> femaleSize;
    @JSONField(name = "house")
    public Integer house;
    @JSONField(name = "car")
    public Integer car;

    public String displayMaritalStatus() {
        if (maritalStatus == null) {
            return null;
        }
        switch (maritalStatus) {
            case "single":
                return "单身";
            case "married":
                return "已婚";
            case "engaged":
                return "恋爱中";
            case "unmarried":
                return "不婚";
            default:
                return null;
        }
    }

    /**
     * The female sizes, space separated, when given; otherwise the male size.
     */
    public String displaySize() {
        if (femaleSize != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < femaleSize.size(); i++) {
                int value = femaleSize.get(i);
                builder.append(value > 120 ? ">120" : String.valueOf(value));
                if (i != femaleSize.size() - 1) {
                    builder.append(' ');
                }
            }
            return builder.toString();
        }
        if (maleSize == null) {
            return null;
        }
        return maleSize <= 20 ? maleSize + "cm" : ">20cm";
    }

    public String displayHouse() {
        if (house == null) {
            return null;
        }
        if (house == 0) {
            return "无房";
        }
        return house <= 10 ? house + "套" : ">10套";
    }

    public String displayCar() {
        if (car == null) {
            return null;
        }
        if (car == 0) {
            return "无车";
        }
        return car <= 100 ? car + "w" : ">100w";
    }
}
