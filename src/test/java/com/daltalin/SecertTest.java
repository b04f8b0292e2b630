package com.daltalin;

import static org.junit.Assert.assertEquals;

import com.daltalin.utils.Secert;

import org.junit.Test;

public class SecertTest extends AppTest {

    @Test
    public void shaIsTheLowercaseHexSha256WithEveryByteInTwoDigits() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Secert.sha("abc"));
        assertEquals("248d6a61d20638b8e5c026930c3e6039a33ce45964ff2167f6ecedd419db06c1",
                Secert.sha("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq"));
        assertEquals("", Secert.sha(""));
        assertEquals("", Secert.sha(null));
    }
}
