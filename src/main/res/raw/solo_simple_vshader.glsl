uniform mat4 uMVPMatrix;
uniform vec4 uRegion;
attribute vec4 aPosition;
attribute vec2 aTexCoord;
varying vec2 vTexCoord;
void main() {
    vTexCoord = uRegion.xy + aTexCoord * uRegion.zw;
    gl_Position = uMVPMatrix * aPosition;
}
