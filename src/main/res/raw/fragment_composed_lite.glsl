precision mediump float;
uniform sampler2D uTexture;
uniform float innerHovalBlurFactor;
varying vec2 vTexCoord;
void main() {
    vec4 color = texture2D(uTexture, vTexCoord);
    gl_FragColor = vec4(color.rgb * (1.0 - 0.3 * innerHovalBlurFactor), color.a);
}
