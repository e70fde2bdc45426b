// Stand-in for contrarywind WheelView 4.x (com.contrarywind.interfaces.IPickerViewData): an item that gives
// its own picker text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
