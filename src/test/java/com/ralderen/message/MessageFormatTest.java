package com.ralderen.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralderen.config.ConfigManager;

import java.util.List;

import net.minecraft.class_5250;

import org.junit.jupiter.api.Test;

// Rule: '&' codes become styled segments; a colour replaces the colour, styles add up, &r clears, other '&' stays text.
class MessageFormatTest {
    @Test
    void codesBecomeStyledSegments() {
        class_5250 text = (class_5250) new MessageManager(new ConfigManager()).format("&aGreen &lBold&9&lBlue&r plain & &zkept&");

        List<String> segments = text.siblings().stream().map(part -> part.getString() + ((class_5250) part).formatting()).toList();
        // &9 after &l swaps GREEN for BLUE but keeps BOLD; &r clears both, and the unknown &z and
        // a trailing & stay literal text.
        assertEquals(List.of("Green [GREEN]", "Bold[GREEN, BOLD]", "Blue[BOLD, BLUE]", " plain & &zkept&[]"), segments);
    }
}
